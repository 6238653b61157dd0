// Stand-in for the mobile ads SDK, which no registry serves here: no ad server exists, so nothing is fetched or shown.
package com.google.android.gms.ads;

public class RequestConfiguration {
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(int tagForChildDirectedTreatment) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static class Builder {
        private int tagForChildDirectedTreatment = -1;

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tagForChildDirectedTreatment);
        }
    }
}
