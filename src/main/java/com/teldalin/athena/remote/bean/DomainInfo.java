/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.teldalin.athena.remote.bean;

public class DomainInfo {
}
