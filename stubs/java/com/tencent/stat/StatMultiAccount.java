// Stand-in for Tencent MTA analytics (not served): an account as reported to StatService.
package com.tencent.stat;

public class StatMultiAccount {

    public enum AccountType {
        CUSTOM
    }

    public StatMultiAccount(AccountType type, String account) {
    }
}
