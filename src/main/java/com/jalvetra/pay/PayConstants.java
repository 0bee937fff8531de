/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalvetra.pay;

public final class PayConstants {
}
