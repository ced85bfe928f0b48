package common;

import payment.PurchaseSession;

import purchase.PurchaseProductAdapter;

/** A tap on a product card makes it the product to pay for. */
public final class PurchaseListener implements PurchaseProductAdapter.OnPurchaseListener {
    private final PurchaseSession session;

    public PurchaseListener(PurchaseSession session) {
        this.session = session;
    }

    @Override
    public void onPurchase(PurchaseProductAdapter.Product product) {
        session.productId = product.id;
        session.productName = product.name;
        session.price = product.price;
    }
}
