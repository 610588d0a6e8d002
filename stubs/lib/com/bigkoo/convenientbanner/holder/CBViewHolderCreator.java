// Stand-in for ConvenientBanner's CBViewHolderCreator, written from this app's callers.
package com.bigkoo.convenientbanner.holder;

/**
 * Description: gives the banner a new Holder for each page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
