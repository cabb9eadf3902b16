package com.alrivel.cdoctor;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name, prefixed with the app package, for JPush messages.
         */
        public static final String JPUSH_MESSAGE="com.alrivel.cdoctor.permission.JPUSH_MESSAGE";
    }
}
