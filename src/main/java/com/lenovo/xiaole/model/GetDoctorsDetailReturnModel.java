/*
 * Doctor detail result; Info is built eagerly, so its strings start empty and State starts at -1.
 */
package com.lenovo.xiaole.model;

public class GetDoctorsDetailReturnModel {

    public DoctorsDetail Info= new DoctorsDetail();
    public int State = -1;

    /**
     * Inner rather than static, so creating one from outside needs an enclosing instance, as in
     * outer.new DoctorsDetail().
     */
    public class DoctorsDetail{
        public String AvatarImg ="";
        public String DeName ="";
        public String PersonName ="";
        public String Address ="";
        public String Phone ="";
        public String ServiceRange ="";
        public String QuaDe ="";
    }

}
