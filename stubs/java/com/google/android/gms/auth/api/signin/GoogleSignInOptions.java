package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account. The scopes asked for.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static class Builder {
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<Scope>(options.scopes);
        }

        public Builder requestEmail() {
            return requestScopes(new Scope("email"));
        }

        public Builder requestProfile() {
            return requestScopes(new Scope("profile"));
        }

        /**
         * Scopes are kept in a list here, so a scope asked for twice is kept twice, unlike the
         * library, which holds them in a set.
         */
        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
