/*
 * Stand-in for the Fetch2 download library's Error, which the registry does not serve: why a download
 * could not be enqueued or failed.
 */
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, UNKNOWN_HOST, CONNECTION_TIMED_OUT, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL,
    EMPTY_RESPONSE_FROM_SERVER, FILE_NOT_CREATED, REQUEST_ALREADY_EXIST
}
