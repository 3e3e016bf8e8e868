/*
 * Gson model holding one nested Persona, filled from the JSON key persona.
 */
package com.britevan.POJO;

public class ConductorDTO extends BaseModel {

    private Persona persona;

    public Persona getPersona() {
        return persona;
    }
}
