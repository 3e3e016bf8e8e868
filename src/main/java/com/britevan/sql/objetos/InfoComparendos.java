/*
 * Turns a SOAP reply into a list of fines, a list of agreements and two flags. The constructor
 * reads the datosComparendo and datosAcuerdo sections into Comparendo and Acuerdo objects, then
 * scans comparendosNoNotificados and reads embargo. The getters only return what the constructor
 * stored.
 */
package com.britevan.sql.objetos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class InfoComparendos implements Serializable {

    private Boolean tieneEmbargos = false;
    private Boolean tieneComparendosNoNotificados = false;
    /**
     * Stays null, not empty, when the reply has no datosComparendo section, and acuerdos likewise
     * without datosAcuerdo, so callers must check before iterating.
     */
    private List<Comparendo> comparendos;
    private List<Acuerdo> acuerdos;


    public InfoComparendos(SoapObject resSoap) {

        SoapObject comparendoSoap = (SoapObject) resSoap.getProperty("datosComparendo");
        SoapObject datosComparendoSoap;
        Comparendo comparendo;

        if (comparendoSoap != null) {
            comparendos = new ArrayList<Comparendo>();

            for (int i = 0; i < comparendoSoap.getPropertyCount(); i++) {

                // The cast requires each child to be a nested SoapObject; a plain value raises
                // ClassCastException.
                datosComparendoSoap = (SoapObject) comparendoSoap.getProperty(i);

                // Children without NUMERO_COMPARENDO are skipped. The other four properties are
                // read without checks, and a VALOR_CARTERA that Float.parseFloat cannot read
                // throws NumberFormatException out of the constructor, because nothing here
                // catches it.
                if (datosComparendoSoap != null && datosComparendoSoap.getProperty("NUMERO_COMPARENDO") != null) {

                    comparendo = new Comparendo(
                            datosComparendoSoap.getProperty("NUMERO_COMPARENDO").toString(),
                            datosComparendoSoap.getProperty("FECHA_INFRACCION").toString(),
                            datosComparendoSoap.getProperty("CODIGO_INFRACCION").toString(),
                            datosComparendoSoap.getProperty("DESCRIPCION_INFRACCION").toString(),
                            Float.parseFloat(datosComparendoSoap.getProperty("VALOR_CARTERA").toString())

                    );

                    comparendos.add(comparendo);
                }
            }


        }

        SoapObject acuerdosSoap = (SoapObject) resSoap.getProperty("datosAcuerdo");
        SoapObject datosAcuerdoSoap;
        Acuerdo acuerdo;

        if (acuerdosSoap != null) {

            acuerdos = new ArrayList<Acuerdo>();

            for (int i = 0; i < acuerdosSoap.getPropertyCount(); i++) {

                datosAcuerdoSoap = (SoapObject) acuerdosSoap.getProperty(i);

                // Same filter as for fines: NUMERO_ACUERDO must be present. The three amounts go
                // through Float.parseFloat, and its failures also propagate.
                if (datosAcuerdoSoap != null && datosAcuerdoSoap.getProperty("NUMERO_ACUERDO") != null) {

                    acuerdo = new Acuerdo(
                            datosAcuerdoSoap.getProperty("NUMERO_ACUERDO").toString(),
                            datosAcuerdoSoap.getProperty("ESTADO_ACUERDO").toString(),
                            datosAcuerdoSoap.getProperty("DESCRIPCION_ACUERDO").toString(),
                            datosAcuerdoSoap.getProperty("FECHA_ACUERDO").toString(),
                            Float.parseFloat(datosAcuerdoSoap.getProperty("VALOR_ACUERDO").toString()),
                            Float.parseFloat(datosAcuerdoSoap.getProperty("SALDO_ACUERDO_1450").toString()),
                            Float.parseFloat(datosAcuerdoSoap.getProperty("SALDO_ACUERDO").toString())
                    );

                    acuerdos.add(acuerdo);
                }
            }


        }


        // Unlike the two lists, this section is wrapped so that any failure only leaves the flag
        // false.
        try {
            SoapObject noNotificadosSoap = (SoapObject) resSoap.getProperty("comparendosNoNotificados");
            SoapObject datosNoNotificadosSoap;

            if (noNotificadosSoap != null && noNotificadosSoap.getPropertyCount() > 0) {
                for (int i = 0; i < noNotificadosSoap.getPropertyCount(); i++) {

                    datosNoNotificadosSoap = (SoapObject) noNotificadosSoap.getProperty(i);

                    // One child with NUMERO_COMPARENDO is enough, so the loop stops at the first
                    // match; for children [empty, entry, entry] the flag is set at index 1.
                    if (datosNoNotificadosSoap != null && datosNoNotificadosSoap.getProperty("NUMERO_COMPARENDO") != null) {
                        tieneComparendosNoNotificados = true;
                        break;
                    }

                }
            }

        } catch (Exception e) {
            tieneComparendosNoNotificados = false;
        }


        try {
            // Boolean.valueOf gives true only for the text "true" in any letter case, so "TRUE"
            // gives true and "1" gives false; if reading the property throws, for example because
            // it is absent, the flag is false.
            tieneEmbargos = Boolean.valueOf(resSoap.getProperty("embargo").toString());
        } catch (Exception e) {
            tieneEmbargos = false;
        }

    }

    public Boolean getTieneEmbargos() {
        return tieneEmbargos;
    }

    public Boolean getTieneComparendosNoNotificados() {
        return tieneComparendosNoNotificados;
    }

    public List<Comparendo> getComparendos() {
        return comparendos;
    }

    public List<Acuerdo> getAcuerdos() {
        return acuerdos;
    }


}
