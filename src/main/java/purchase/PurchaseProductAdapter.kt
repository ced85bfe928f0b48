/*
 * Shows membership products as list rows, tracks the row tapped last and reports each tap.
 * setProducts replaces the list and clears the selection. onBindViewHolder marks the selected row
 * and gives each row a click handler. That handler moves the selection, redraws all rows and
 * passes the tapped product to the listener.
 */
package purchase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.lantatra.libv.R

/** The membership products in a horizontal list; a tap hands the product to [onPurchaseListener]. */
class PurchaseProductAdapter(private val context: Context) : RecyclerView.Adapter<PurchaseProductAdapter.Holder>() {
    class Product(@JvmField val id: Int, @JvmField val name: String, @JvmField val price: String)

    fun interface OnPurchaseListener {
        fun onPurchase(product: Product)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_product_name)
        val price: TextView = view.findViewById(R.id.tv_product_price)
    }

    var onPurchaseListener: OnPurchaseListener? = null
    val products: MutableList<Product> = ArrayList()
    /**
     * -1 means no row is selected; only the click handler and setProducts change it.
     */
    var selected = -1
        private set

    fun setProducts(list: List<Product>) {
        products.clear()
        products.addAll(list)
        selected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_purchase_product, parent, false))

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        holder.name.text = product.name
        holder.price.text = product.price
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time rather than the bound one; redrawing every
            // row clears the selected state on the previously chosen row.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onPurchaseListener?.onPurchase(product)
        }
    }
}
