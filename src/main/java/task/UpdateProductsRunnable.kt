package task

import org.json.JSONArray
import purchase.PurchaseProductAdapter

/** Puts the product list the server sent (a JSON array of {id, name, price}) into the adapter. */
class UpdateProductsRunnable(private val obj: Array<out String?>, private val adapter: PurchaseProductAdapter) : Runnable {
    override fun run() {
        val array = JSONArray(obj[0] ?: "[]")
        adapter.setProducts((0 until array.length()).map {
            val o = array.getJSONObject(it)
            PurchaseProductAdapter.Product(o.getInt("id"), o.getString("name"), o.getString("price"))
        })
    }
}
