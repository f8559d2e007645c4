/*
 * Empty class with no fields or methods.
 */
package com.solratro.zzqlog;

public class TestLogApplication {
}
