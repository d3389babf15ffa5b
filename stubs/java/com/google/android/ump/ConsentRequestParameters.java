// Stand-in for the User Messaging Platform (consent) request parameters, which no registry here
// serves: an empty set of parameters made by its Builder.
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public Builder() {
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }

    private ConsentRequestParameters() {
    }
}
