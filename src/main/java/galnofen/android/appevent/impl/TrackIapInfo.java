/*
 * Immutable record of one purchase: the constructor stores all eleven values as given, with no
 * checks or derived amounts, and the getters only read them back.
 */
package galnofen.android.appevent.impl;

/**
 * One in-app purchase: the store's transaction and product, and what was paid.
 */
public class TrackIapInfo {
    private final String transactionId;
    private final String appStore;
    private final String appStoreSku;
    private final String packageId;
    private final String category;
    /**
     * Price, revenue, tax and shipping are doubles stored as passed; nothing here relates them to
     * quantity.
     */
    private final double price;
    private final long quantity;
    private final double revenue;
    private final double tax;
    private final double shippingCost;
    /**
     * A currency code such as EUR, kept as given.
     */
    private final String currency;

    /**
     * Order matters because neighbouring parameters share a type: a call such as price 0.99,
     * quantity 1, revenue 0.99, tax 0.16, shipping 0 would still compile with price and revenue
     * swapped.
     */
    public TrackIapInfo(String transactionId, String appStore, String appStoreSku, String packageId, String category,
            double price, long quantity, double revenue, double tax, double shippingCost, String currency) {
        this.transactionId = transactionId;
        this.appStore = appStore;
        this.appStoreSku = appStoreSku;
        this.packageId = packageId;
        this.category = category;
        this.price = price;
        this.quantity = quantity;
        this.revenue = revenue;
        this.tax = tax;
        this.shippingCost = shippingCost;
        this.currency = currency;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAppStore() {
        return appStore;
    }

    public String getAppStoreSku() {
        return appStoreSku;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getCategory() {
        return category;
    }

    public double getPrice() {
        return price;
    }

    public long getQuantity() {
        return quantity;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getTax() {
        return tax;
    }

    public double getShippingCost() {
        return shippingCost;
    }

    public String getCurrency() {
        return currency;
    }
}
