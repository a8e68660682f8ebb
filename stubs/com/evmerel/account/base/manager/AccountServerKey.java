/*
 * Stand-in for the account server's RSA public key, which the account SDK gets with its build
 * (not in this tree). This key was made for the stand-in; no real server holds its private part.
 */
package com.evmerel.account.base.manager;

public final class AccountServerKey {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC27+235r6r5zlEQr41zLzwTsOfSnFUhnhZ6VxSCdH71DxUu4ffJU47d4jR0ua7QYoW8WtCgt18EH2Hs059PUr9AOx2X+God+aBwtaJI61S11ZloDBaoSP/bjLMhaJh939sxy/dVXAF+vNg5iAtdjtu3RhWXjgcBa+Ldwr8eFcrwIDAQAB";

    private AccountServerKey() {
    }
}
