package com.welmenix.greenrobot.event.util;

/** Implemented by objects that carry an execution scope. */
 public interface HasExecutionScope {
     /**
      * The scope is an untyped Object, so any value can be stored.
      */
     void setExecutionScope(Object executionScope);

     Object getExecutionScope();
}
