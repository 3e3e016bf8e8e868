package com.britevan;

/**
 * Password recovery for the loading zone (logistics network) users: the same e-mail form as
 * RecuperarContrasena, asking the logistics service; back returns to ZonasCargueLogin.
 */
public class PasswordRecoveryNetLogistic extends RecuperarContrasena {

    @Override
    protected String servicio() {
        return "RedLogistica/recuperarContrasena";
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
