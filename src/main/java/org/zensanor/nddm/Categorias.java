/*
 * Plain data holder for one catalogue row of eight string fields (group, reference, unit, product,
 * value, installation, description, images), each with a getter and setter. Setters store values
 * as given, without checks, so any field reads null until it is set.
 */
package org.zensanor.nddm;

public class Categorias {
    private String GRUPO,PRODUCTO,UN,VALOR,INSTALACION,DESCRIPCION,IMAGENES,REF;

    public String getGRUPO(){
        return GRUPO;
    }
    public void setGRUPO(String GRUPO){
        this.GRUPO=GRUPO;
    }
    public String getREF(){
        return REF;
    }
    public void setREF(String REF){
        this.REF=REF;
    }
    public String getUN(){
        return UN;
    }
    public void setUN(String UN){
        this.UN=UN;
    }
    public String getPRODUCTO(){
        return PRODUCTO;
    }
    public void setPRODUCTO(String PRODUCTO){
        this.PRODUCTO=PRODUCTO;
    }
    public String getVALOR(){
        return VALOR;
    }
    public void setVALOR(String VALOR){
        this.VALOR=VALOR;
    }
    public String getINSTALACION(){
        return INSTALACION;
    }
    public void setINSTALACION(String INSTALACION){
        this.INSTALACION=INSTALACION;
    }
    public String getDESCRIPCION(){
        return DESCRIPCION;
    }
    public void setDESCRIPCION(String DESCRIPCION){
        this.DESCRIPCION=DESCRIPCION;
    }public String getIMAGENES(){
        return IMAGENES;
    }
    public void setIMAGENES(String IMAGENES){
        this.IMAGENES=IMAGENES;
    }

}
