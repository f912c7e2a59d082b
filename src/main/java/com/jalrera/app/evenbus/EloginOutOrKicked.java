package com.jalrera.app.evenbus;

/**
 * 账户登出或者被踢
 */
class EloginOutOrKicked {
}
