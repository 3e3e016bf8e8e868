/*
 * Holds the outcome of one async SOAP call: its result, or the exception it raised.
 */
package com.britevan.consumowsdl;

public class JILOperationResult<T> {
    public String MethodName;
    public T Result;
    public Exception Exception;
    public Object Tag;
}
