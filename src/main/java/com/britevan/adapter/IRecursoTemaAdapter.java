/*
 * Callback through which BuenasPracticasAdapter hands the tapped RecursoTema to its owner.
 */
package com.britevan.adapter;

import com.britevan.POJO.RecursoTema;

public interface IRecursoTemaAdapter {
    void onHolderClick(RecursoTema recursoTema);
}
