package com.proj.sun.view.toolbar;

// icon case of each security level (level - 1), read by UrlInputView.updateSecurityIcon()
final class SecurityStateSwitch {
    // 1 favicon, 2 warning (mixed content), 3 invalid, 4 and 5 valid
    static final int[] CASES = {1, 4, 5, 2, 3};
}
