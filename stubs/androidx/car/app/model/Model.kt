// Stand-in for the Car App Library's template model (androidx.car.app.model): each class keeps
// what was set on it, so that the host can read it.
package androidx.car.app.model

import android.graphics.Color

interface Template

fun interface OnClickListener {
    fun onClick()
}

class CarColor private constructor(val color: Int) {
    companion object {
        @JvmField
        val GREEN = CarColor(Color.GREEN)
    }
}

/**
 * In this stub the title is a String and the listener is public. The library returns a CarText
 * title and an OnClickDelegate, and it gives BACK and APP_ICON no title.
 */
class Action private constructor(
    val title: String?,
    val backgroundColor: CarColor?,
    val onClickListener: OnClickListener?,
) {
    class Builder {
        private var title: String? = null
        private var backgroundColor: CarColor? = null
        private var onClickListener: OnClickListener? = null

        fun setTitle(title: CharSequence) = apply { this.title = title.toString() }
        fun setBackgroundColor(color: CarColor) = apply { backgroundColor = color }
        fun setOnClickListener(listener: OnClickListener) = apply { onClickListener = listener }
        fun build() = Action(title, backgroundColor, onClickListener)
    }

    companion object {
        /** The host's back button. */
        @JvmField
        val BACK = Action("BACK", null, null)

        @JvmField
        val APP_ICON = Action("APP_ICON", null, null)
    }
}

class Row private constructor(
    val title: String?,
    val texts: List<String>,
    val onClickListener: OnClickListener?,
    val isBrowsable: Boolean,
) {
    class Builder {
        private var title: String? = null
        private val texts = mutableListOf<String>()
        private var onClickListener: OnClickListener? = null
        private var browsable = false

        fun setTitle(title: CharSequence) = apply { this.title = title.toString() }
        fun addText(text: CharSequence) = apply { texts += text.toString() }
        fun setOnClickListener(listener: OnClickListener) = apply { onClickListener = listener }
        fun setBrowsable(browsable: Boolean) = apply { this.browsable = browsable }
        /**
         * Builds without a title, which the library's Row.Builder rejects with
         * IllegalStateException. Texts are kept as String here, not CarText.
         */
        fun build() = Row(title, texts.toList(), onClickListener, browsable)
    }
}

class ItemList private constructor(val items: List<Row>) {
    class Builder {
        private val items = mutableListOf<Row>()

        fun addItem(item: Row) = apply { items += item }
        fun build() = ItemList(items.toList())
    }
}

class ListTemplate private constructor(
    val title: String?,
    val headerAction: Action?,
    val isLoading: Boolean,
    val singleList: ItemList?,
) : Template {
    class Builder {
        private var title: String? = null
        private var headerAction: Action? = null
        private var loading = false
        private var singleList: ItemList? = null

        fun setTitle(title: CharSequence) = apply { this.title = title.toString() }
        fun setHeaderAction(action: Action) = apply { headerAction = action }
        fun setLoading(loading: Boolean) = apply { this.loading = loading }
        fun setSingleList(list: ItemList) = apply { singleList = list }
        /**
         * Builds in any state, while the library throws unless the template is either loading or
         * has a list.
         */
        fun build() = ListTemplate(title, headerAction, loading, singleList)
    }
}

class MessageTemplate private constructor(
    val message: String,
    val title: String?,
    val headerAction: Action?,
) : Template {
    class Builder(private val message: CharSequence) {
        private var title: String? = null
        private var headerAction: Action? = null

        fun setTitle(title: CharSequence) = apply { this.title = title.toString() }
        fun setHeaderAction(action: Action) = apply { headerAction = action }
        fun build() = MessageTemplate(message.toString(), title, headerAction)
    }
}

class Pane private constructor(val rows: List<Row>, val actions: List<Action>, val isLoading: Boolean) {
    class Builder {
        private val rows = mutableListOf<Row>()
        private val actions = mutableListOf<Action>()
        private var loading = false

        fun addRow(row: Row) = apply { rows += row }
        fun addAction(action: Action) = apply { actions += action }
        fun setLoading(loading: Boolean) = apply { this.loading = loading }
        /** As the library's: a pane either is loading or has rows, never both or neither. */
        fun build() = check(rows.isNotEmpty() != loading) { "A pane is loading or has rows" }
            .let { Pane(rows.toList(), actions.toList(), loading) }
    }
}

class PaneTemplate private constructor(val pane: Pane, val title: String?, val headerAction: Action?) : Template {
    class Builder(private val pane: Pane) {
        private var title: String? = null
        private var headerAction: Action? = null

        fun setTitle(title: CharSequence) = apply { this.title = title.toString() }
        fun setHeaderAction(action: Action) = apply { headerAction = action }
        fun build() = PaneTemplate(pane, title, headerAction)
    }
}
