package com.britevan.consumowsdl;

/**
 * Holder for small functional interfaces used as callbacks by the SOAP client.
 */
public class JILFunctions   {

    /**
     * The only variant here that may throw a checked exception; executeAsync relies on this to
     * catch call failures.
     */
    public interface IFunc<Res> {
        Res Func() throws Exception;        
    }


    /**
     * А делегат с аргументом и ретурном можно объявить вот так:
     */
    public interface IFunc1<T, Res> {
        Res Func(T arg);
    }


    /**
     * А делегат с двумя аргументами и ретурном можно объявить вот так:
     */
    public interface IFunc2<T1, T2, Res> {
        Res Func(T1 arg1, T2 arg2);
    }




    /**
     * А делегат с аргументом можно объявить вот так:
     */
    public interface IAction1<T>{
         void Action(T arg);
    }


    /**
     * А делегат можно объявить вот так:
     */
    public interface IAction {
         void Action();
    }




}
