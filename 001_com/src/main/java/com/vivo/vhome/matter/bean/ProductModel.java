/*
 * Serializable wrapper holding one MatterDclProduct in the field model, read and replaced only
 * through its getter and setter.
 */
package com.vivo.vhome.matter.bean;

import java.io.Serializable;

public class ProductModel implements Serializable {

       private MatterDclProduct model;

       public MatterDclProduct getModel() {
           return model;
       }

       public void setModel(MatterDclProduct model) {
           this.model = model;
       }
   }
