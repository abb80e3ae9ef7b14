/*
 * Response wrapper for the login call. It extends the shared Result, carries a nested data object
 * holding the KeyCloak token, and turns numeric error codes into string resource ids for display.
 */
package com.priletro.lab.user.model.result;

import com.priletro.lab.R;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.KeyCloak;

public class KeyCloakResult extends Result {

	private KeyCloakDate data;

	public KeyCloakDate getData() {
		return data;
	}

	public void setData(KeyCloakDate data) {
		this.data = data;
	}

	public class KeyCloakDate {
		private KeyCloak token;

		public KeyCloak getToken() {
			return token;
		}

		public void setToken(KeyCloak token) {
			this.token = token;
		}
	}

	@Override
	public int showErrorMessage(int code) {
		// The chosen id is stored in the inherited resourceId field and also returned. Code 7
		// falls through to the case-4 message (user or password error), and any unlisted code,
		// such as 3, gets the generic request-failed tip.
		switch (code) {
			case 2:
				resourceId = R.string.tip_verification_error;
				break;
			case 4:
			case 7:
				resourceId = R.string.tip_user_or_pass_error;
				break;
			default:
				resourceId = R.string.tip_request_failed;
		}

		return resourceId;
	}

}
