/*
 * Keeps an ordered list of Component instances that can be added directly or by class name through
 * reflection. Entries can be removed by instance or by class name, and adding an equal instance
 * twice keeps only one copy.
 */
package com.library.app.compo.base.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import component.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class ComponentContainer {
   private final List<Component> components;

   public ComponentContainer() {
      this.components = new ArrayList<>();
   }

   /**
    * Copies the elements into its own list; a null argument leaves the list empty.
    */
   public ComponentContainer(List<Component> components) {
      this();
      if (components != null) {
         this.components.addAll(components);
      }

   }

   @Keep
   public boolean register(String className) {
      Component component;
      try {
         // Class.newInstance needs an accessible no-argument constructor. Any failure leaves
         // component null, which the overload below rejects by returning false.
         Object instance = Class.forName(className).newInstance();
         if (!(instance instanceof Component)) {
            throw new Exception(className + "is not a Component");
         }

         component = (Component)instance;
      } catch (Exception e) {
         e.printStackTrace();
         component = null;
      }

      return this.register(component);
   }

   public void unregister(String className) {
      Iterator<Component> it = this.components.iterator();

      while(it.hasNext()) {
         // Removes every component of exactly that class, going through the iterator so removal
         // during the walk does not throw.
         if (TextUtils.equals(className, it.next().getClass().getName())) {
            it.remove();
         }
      }

   }

   public void unregisterAll() {
      this.components.clear();
   }

   @Keep
   public boolean register(Component component) {
      if (component == null) {
         return false;
      } else {
         return this.components.contains(component) ? true : this.components.add(component);
      }
   }

   public void unregister(Component component) {
      this.components.remove(component);
   }

   /**
    * Returns the internal list itself, so a caller's changes alter the container.
    */
   public List<Component> getComponents() {
      return this.components;
   }
}
