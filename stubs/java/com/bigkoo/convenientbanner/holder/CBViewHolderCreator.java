// Stand-in for ConvenientBanner 2.0.5's CBViewHolderCreator: gives the banner a new Holder for each page it shows.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
