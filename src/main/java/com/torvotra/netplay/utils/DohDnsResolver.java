/*
 * Declares the DohDnsResolver class, which has no members.
 */
package com.torvotra.netplay.utils;

public class DohDnsResolver {
}
