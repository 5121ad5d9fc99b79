/*
 * An empty class that declares no fields or methods.
 */
package com.welvetro.autodwonlaod;

public class DataBindingTriggerClass {
}
