/*
 * The keys written here are plain names such as category, cd1 or sessionControl, whereas the
 * library's builders key each value by its Measurement Protocol parameter name, so code that reads
 * a built map sees different keys than it would with the library.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: each builds a hit as key/value pairs named by what
 * it sets, "hitType" giving the kind of hit.
 */
public class HitBuilders {

    @SuppressWarnings("unchecked")
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<String, String>();

        HitBuilder(String hitType) {
            hit.put("hitType", hitType);
        }

        protected T set(String key, Object value) {
            hit.put(key, String.valueOf(value));
            return (T) this;
        }

        public T setNewSession() {
            return set("sessionControl", "start");
        }

        public T setCustomDimension(int index, String dimension) {
            return set("cd" + index, dimension);
        }

        public T setCustomMetric(int index, long metric) {
            return set("cm" + index, metric);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", value);
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("category", category);
        }

        public TimingBuilder setValue(long value) {
            return set("value", value);
        }

        public TimingBuilder setVariable(String variable) {
            return set("variable", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class SocialBuilder extends HitBuilder<SocialBuilder> {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            return set("network", network);
        }

        public SocialBuilder setAction(String action) {
            return set("action", action);
        }

        public SocialBuilder setTarget(String target) {
            return set("target", target);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
        public TransactionBuilder() {
            super("transaction");
        }

        public TransactionBuilder setTransactionId(String transactionId) {
            return set("transactionId", transactionId);
        }

        public TransactionBuilder setAffiliation(String affiliation) {
            return set("affiliation", affiliation);
        }

        public TransactionBuilder setRevenue(double revenue) {
            return set("revenue", revenue);
        }

        public TransactionBuilder setTax(double tax) {
            return set("tax", tax);
        }

        public TransactionBuilder setShipping(double shipping) {
            return set("shipping", shipping);
        }

        public TransactionBuilder setCurrencyCode(String currencyCode) {
            return set("currencyCode", currencyCode);
        }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder() {
            super("item");
        }

        public ItemBuilder setTransactionId(String transactionId) {
            return set("transactionId", transactionId);
        }

        public ItemBuilder setName(String name) {
            return set("name", name);
        }

        public ItemBuilder setSku(String sku) {
            return set("sku", sku);
        }

        public ItemBuilder setCategory(String category) {
            return set("category", category);
        }

        public ItemBuilder setPrice(double price) {
            return set("price", price);
        }

        public ItemBuilder setQuantity(long quantity) {
            return set("quantity", quantity);
        }

        public ItemBuilder setCurrencyCode(String currencyCode) {
            return set("currencyCode", currencyCode);
        }
    }
}
