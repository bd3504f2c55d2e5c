package com.alvator.kurye;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int activityBackground = 0x7f06001b;
    public static int colorPrimary = 0x7f06003c;
    public static int colorPrimaryDark = 0x7f06003d;
    public static int iconBackground = 0x7f06008b;
    public static int notification_icon_color = 0x7f0600dd;
    public static int splashscreen_background = 0x7f0600ee;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f0800e1;
    public static int kuryeweb_assets_assets_alvator_logo_yatay = 0x7f0800ea;
    public static int rn_edit_text_material = 0x7f08015e;
    public static int splashscreen_logo = 0x7f080162;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b001b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_background = 0x7f0f0001;
    public static int ic_launcher_foreground = 0x7f0f0002;
    public static int ic_launcher_monochrome = 0x7f0f0003;
    public static int ic_launcher_round = 0x7f0f0004;
  }

  public static final class raw {
    private raw() {}

    public static int apk_alert = 0x7f110000;
    public static int bpm143_alert = 0x7f110001;
    public static int celtic_alert = 0x7f110002;
    public static int keep = 0x7f110004;
    public static int kuryeweb_assets_assets_apk_alert = 0x7f110005;
    public static int kuryeweb_assets_assets_bpm143_alert = 0x7f110006;
    public static int kuryeweb_assets_assets_celtic_alert = 0x7f110007;
    public static int kuryeweb_assets_assets_panekspres_alert = 0x7f110008;
    public static int kuryeweb_assets_assets_quryo_alert = 0x7f110009;
    public static int kuryeweb_assets_assets_trap_alert = 0x7f11000a;
    public static int panekspres_alert = 0x7f11000b;
    public static int quryo_alert = 0x7f11000c;
    public static int trap_alert = 0x7f11000d;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001d;
    public static int expo_runtime_version = 0x7f1200b1;
    public static int gcm_defaultSenderId = 0x7f1200c0;
    public static int google_api_key = 0x7f1200c4;
    public static int google_app_id = 0x7f1200c5;
    public static int google_crash_reporting_api_key = 0x7f1200c6;
    public static int google_storage_bucket = 0x7f1200c7;
    public static int project_id = 0x7f12010f;
    public static int react_native_dev_server_ip = 0x7f120113;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000a;
    public static int Theme_App_SplashScreen = 0x7f1301b2;
  }
}
