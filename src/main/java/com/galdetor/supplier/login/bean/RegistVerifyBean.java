package com.galdetor.supplier.login.bean;

/**
 * Answer to a verification code request (R0001). It holds no fields: only the success of the
 * request matters to the callers.
 */
public class RegistVerifyBean {
}
