package com.galdetor.supplier.orderdetail.request;

/**
 * Has no members.
 */
public class UploadImaRequest {
}
