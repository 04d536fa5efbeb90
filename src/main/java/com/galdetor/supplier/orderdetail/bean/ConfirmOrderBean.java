/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.galdetor.supplier.orderdetail.bean;

public class ConfirmOrderBean {
}
