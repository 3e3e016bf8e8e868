/*
 * Calls the insertasolicitud SOAP operation through ksoap2, either directly or through an
 * AsyncTask that reports to a JILIServiceEvents callback. Every call goes through execute.
 * createTransport picks HTTP or HTTPS from url, the operation's JILIWcfMethod builds a SOAP 1.1
 * envelope, and sendRequest posts it. The response bodyIn is then either thrown as an exception
 * when it is a SOAP fault, or passed to ProcessResult, which pulls out the named value with
 * getResult. The url, timeout, headers and logging flag belong to the instance and are read on
 * every call.
 */
package com.britevan.consumowsdl;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

public class JILpqrservicesSoapBinding {
    String url; // the setting url_pqrservices, given by Sugerencias
    /**
     * This is the transport timeout in milliseconds, so 60000 means one minute.
     */
    int timeOut = 60000;
    /**
     * These extra HTTP headers go with every request and are passed to the transport as they are,
     * null included.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * When true, the transport keeps dumps of the request and response, and execute logs them.
     */
    public boolean enableLogging;
    /**
     * executeAsync calls this without a null check, so the async methods need an instance built
     * with a callback.
     */
    JILIServiceEvents callback;

    public JILpqrservicesSoapBinding() {
    }

    public JILpqrservicesSoapBinding(JILIServiceEvents callback) {
        this.callback = callback;
    }

    public JILpqrservicesSoapBinding(JILIServiceEvents callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public JILpqrservicesSoapBinding(JILIServiceEvents callback, String url, int timeOut) {
        this.callback = callback;
        this.url = url;
        this.timeOut = timeOut;
    }

    protected Transport createTransport() {
        try {
            URI uri = new URI(this.url);
            if (uri.getScheme().equalsIgnoreCase("https")) {
                int port = uri.getPort() > 0 ? uri.getPort() : 443;
                return new HttpsTransportSE(uri.getHost(), port, uri.getPath(), this.timeOut);
            }
            return new HttpTransportSE(this.url, this.timeOut);
        } catch (URISyntaxException e) {

        }
        return null;

    }

    protected JILExtendedSoapSerializationEnvelope createEnvelope() {
        // create empty envelope

        JILExtendedSoapSerializationEnvelope envelope = new JILExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);

        return envelope;
    }

    /**
     * methodName is passed as ksoap2's SOAP action, and insertasolicitud passes an empty string
     * here.
     */
    protected List sendRequest(String methodName, JILExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception {
        return transport.call(methodName, envelope, this.httpHeaders);
    }

    /**
     * Looks for resultName in three places: a primitive with that name, a property with that name
     * on a complex object, or the complex object itself when it has that name. Anything else, a
     * null property included, gives null. A match is converted to destObj by the envelope.
     */
    Object getResult(Class destObj, Object source, String resultName, JILExtendedSoapSerializationEnvelope __envelope) throws Exception {
        Object result = null;

        if (source != null) {
            if (source instanceof SoapPrimitive) {
                SoapPrimitive soap = (SoapPrimitive) source;
                if (soap.getName().equals(resultName)) {
                    result = __envelope.get(source, destObj, false);
                }
            } else {
                SoapObject soap = (SoapObject) source;


                if (soap.hasProperty(resultName)) {
                    Object property = soap.getProperty(resultName);
                    if (property != null) {
                        result = __envelope.get(property, destObj, false);
                    }
                } else if (soap.getName().equals(resultName))
                    result = __envelope.get(source, destObj, false);
            }
        }

        return result;

    }


    public JILRespuestaSolicitud insertasolicitud(final JILSolicitud objSolicitud) throws Exception {
        return (JILRespuestaSolicitud) execute(new JILIWcfMethod() {

            public JILExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                JILExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                // Registers JILSolicitud under an empty namespace so that the envelope can
                // serialize the argument's type.
                __envelope.addMapping("", "objSolicitud", new JILSolicitud().getClass());

                SoapObject __soapReq = new SoapObject("http://service/", "insertasolicitud");
                __envelope.setOutputSoapObject(__soapReq);

                PropertyInfo __info;

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "objSolicitud";
                __info.type = JILSolicitud.class;
                // A null argument is replaced with ksoap2's NullSkip marker instead of being
                // passed as null.
                __info.setValue(objSolicitud != null ? objSolicitud : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);


                return __envelope;
            }

            public Object ProcessResult(JILExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
                // The response value is read from the element named return.
                return (JILRespuestaSolicitud) getResult(JILRespuestaSolicitud.class, __result, "return", __envelope);
            }

        }, "");
    }


    /**
     * Returns a task that is already running. Its result carries MethodName insertasolicitud, and
     * any error is stored in Exception instead of being thrown.
     */
    public AsyncTask<Void, Void, JILOperationResult<JILRespuestaSolicitud>> insertasolicitudAsync(final JILSolicitud objSolicitud) {
        return executeAsync(new JILFunctions.IFunc<JILRespuestaSolicitud>() {
            public JILRespuestaSolicitud Func() throws Exception {
                return insertasolicitud(objSolicitud);
            }
        }, "insertasolicitud");
    }

    /**
     * The request is sent before bodyIn is read. The finally block logs the dumps even when
     * sending throws, and that exception then propagates unchanged.
     */
    protected Object execute(JILIWcfMethod wcfMethod, String methodName) throws Exception {
        Transport __httpTransport = createTransport();
        __httpTransport.debug = enableLogging;
        JILExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        try {

            sendRequest(methodName, __envelope, __httpTransport);

        } finally {

            if (__httpTransport.debug) {
                if (__httpTransport.requestDump != null) Log.i("requestDump", __httpTransport.requestDump);
                if (__httpTransport.responseDump != null) Log.i("responseDump", __httpTransport.responseDump);
            }


        }
        Object __retObj = __envelope.bodyIn;


        // A SOAP fault in the body becomes a thrown exception. Anything else, null included, goes
        // to ProcessResult.
        if (__retObj instanceof SoapFault) {
            SoapFault __fault = (SoapFault) __retObj;
            throw convertToException(__fault, __envelope);
        } else {
            return wcfMethod.ProcessResult(__envelope, __retObj);
        }
    }

    /**
     * Runs func on a background thread and never throws, because an exception is printed and
     * stored in the result. Starting and Completed run on the UI thread, before and after the
     * work.
     */
    protected <T> AsyncTask<Void, Void, JILOperationResult<T>> executeAsync(final JILFunctions.IFunc<T> func, final String methodName) {
        return new AsyncTask<Void, Void, JILOperationResult<T>>() {

            protected void onPreExecute() {

                callback.Starting();

            }

            protected JILOperationResult<T> doInBackground(Void... voids) {
                JILOperationResult<T> result = new JILOperationResult<T>();


                try {
                    result.MethodName = methodName;
                    result.Result = func.Func();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.Exception = ex;
                }

                return result;
            }

            protected void onPostExecute(JILOperationResult<T> op) {

                callback.Completed(op);
            }
        }.execute();
    }


    /**
     * Splits one SOAP operation into two steps: building its request envelope, then turning the
     * response body into the return value.
     */
    interface JILIWcfMethod {
        JILExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

        Object ProcessResult(JILExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception;
    }

    /**
     * Only the fault string is kept in the exception message.
     */
    Exception convertToException(SoapFault fault, JILExtendedSoapSerializationEnvelope envelope) {
        return new Exception(fault.faultstring);
    }

}
