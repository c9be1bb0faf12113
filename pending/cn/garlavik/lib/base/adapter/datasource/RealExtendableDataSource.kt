/*
 * Extends a flat data source with header and footer lists laid out in one position space: headers
 * first, then items, then footers. Index queries map a global position into the right list by
 * subtracting the counts before it. Adding a header hands each registered observer a block through
 * dispatch that reports the new header's position.
 */
package cn.garlavik.lib.base.adapter.datasource

open class RealExtendableDataSource(initialData: List<Any> = mutableListOf()) : RealDataSource(initialData), DataSource {

    val headers = mutableListOf<Any>()
    val footers = mutableListOf<Any>()

    override fun isHeader(index: Int) = index < this.headers.size

    /**
     * Any index at or past headers plus items counts as a footer; no upper bound is checked here.
     */
    override fun isFooter(index: Int) = index >= this.headers.size + this.items.size

    override fun getHeaderCount() = this.headers.size

    override fun getFooterCount() = this.footers.size

    override fun getHeader(index: Int) = this.headers[index]

    /**
     * With 2 headers and 3 items, position 6 maps to footers[1].
     */
    override fun getFooter(index: Int) = this.footers[index - this.headers.size - this.items.size]

    override fun addHeader(header: Any) {
        this.headers.add(header)
        this.observers.forEach {
            it.dispatch {
                // Read inside the dispatched block, so it reflects the header count when that
                // block runs.
                val positionStart = this@RealExtendableDataSource.headers.size - 1
                this.notifyItemInserted(positionStart)
            }
        }
    }

    override fun removeItem(item: Any) {
        val index = when {
            this.headers.contains(item) -> {
                this.headers.indexOf(item) - this.getHeaderCount()
            }
            this.footers.contains(item) -> {
                this.indexOfFooter(item) - this.getHeaderCount()
            }
            else -> {
                // Plain items are removed by their own index, without the header offset.
                this.items.indexOf(item)
            }
        }
        this.removeAt(index)
    }

    /**
     * Returns a footer's global position, or -1 when it is absent; with 1 header and 4 items, the
     * first footer is at 5.
     */
    open fun indexOfFooter(footer: Any) = if (!this.footers.contains(footer)) -1 else this.headers.size + this.items.size + this.footers.indexOf(footer)
}
