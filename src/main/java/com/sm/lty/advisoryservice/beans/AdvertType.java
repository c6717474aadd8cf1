/*
 * Carries an id and a name as Strings; toString prints both, each wrapped in quotes.
 */
package com.sm.lty.advisoryservice.beans;

public class AdvertType {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "AdvertType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
