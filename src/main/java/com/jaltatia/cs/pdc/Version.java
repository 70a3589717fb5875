package com.jaltatia.cs.pdc;

/**
 * Version information for the pluggable executable
 */
public class Version {
    /**
     * There is no reason in creating an object from this class
     */
    protected Version(){
    }

    /**
     * The current version
     */
    public static final String CURRENT_VERSION = "0.0.4";

    /**
     * Get the current version
     * @return Return current version 
     */
    public static String getVersion(){
        return CURRENT_VERSION;
    }

    /**
     * Main function to print the version
     */
    static public void main(String[] args){
        // With any argument, only the bare version is printed with no newline. Without arguments,
        // a labelled line is printed.
        if (args.length > 0){
            System.out.print(getVersion());
        }
        else{
            System.out.println("cs-pdc version " + getVersion());
        }
    }
}
