/*
 * Pairs a letter string with one CountryDetailEntity. Both classes are Serializable, so the pair
 * can be written and read back as a whole.
 */
package com.fentavex.net.forum.entity.login;

import java.io.Serializable;

public class AllCountryEntity implements Serializable {

    private String letter;
    private CountryDetailEntity countryEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }
}
