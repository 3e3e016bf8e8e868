/*
 * Callbacks for the SOAP binding's async calls: Starting runs before the call and Completed runs
 * after it.
 */
package com.britevan.consumowsdl;

public interface JILIServiceEvents {
    void Completed(JILOperationResult source);
    void Starting();
}
