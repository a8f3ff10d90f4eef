/*
 * Declares a service interface that has no methods.
 */
package com.ralvalor.log.service;

public interface LogService {
}
