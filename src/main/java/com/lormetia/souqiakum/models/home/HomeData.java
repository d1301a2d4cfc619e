/*
 * Gson target for the home screen payload, bundling one offer object, two Ads lists and two
 * company lists. Each list is null, not empty, when its key is missing.
 */
package com.lormetia.souqiakum.models.home;

import com.google.gson.annotations.SerializedName;
import com.lormetia.souqiakum.models.home.offer.Offer;

import java.util.List;

public class HomeData {
    @SerializedName("offers")
    private Offer offers;
    /**
     * The JSON key sliders fills this field, which is read and written through getSliders and
     * setSliders.
     */
    @SerializedName("sliders")
    private List<Ads> ads;
    @SerializedName("advertisments")
    private List<Ads> advertisments;
    /**
     * Company is not imported here, so it resolves to the Company type in this class's own
     * package, not the offer package's Company.
     */
    @SerializedName("companies")
    private List<Company> companies;
    @SerializedName("special_companies")
    private List<Company> specialCompanies;

    public void setOffers(Offer offers) {
        this.offers = offers;
    }

    public Offer getOffers() {
        return offers;
    }


    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public void setSliders(List<Ads> ads) {
        this.ads = ads;
    }

    public List<Ads> getSliders() {
        return ads;
    }

    public List<Ads> getAdvertisments() {
        return advertisments;
    }

    public void setAdvertisments(List<Ads> advertisments) {
        this.advertisments = advertisments;
    }

    public void setSpecialCompanies(List<Company> specialCompanies) {
        this.specialCompanies = specialCompanies;
    }

    public List<Company> getSpecialCompanies() {
        return specialCompanies;
    }
}
