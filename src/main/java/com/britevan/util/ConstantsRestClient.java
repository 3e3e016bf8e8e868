package com.britevan.util;

public class ConstantsRestClient {

    public enum ServicesTag {
        SIRC_PLACA,
        SIRC_TARJETA_CONTROL
    }
}
