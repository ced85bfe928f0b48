package payment;

/** The product the user picked on the membership page; both pay buttons pay for it. */
public final class PurchaseSession {
    public int productId = -1;
    public String productName = "";
    public String price = "";

    public boolean hasProduct() {
        return productId >= 0;
    }
}
