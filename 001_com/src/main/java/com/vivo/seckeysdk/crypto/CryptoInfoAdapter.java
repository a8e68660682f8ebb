package com.vivo.seckeysdk.crypto;

/**
 * Exposes the header level information of a {@link CryptoEntry} through the
 * {@link CryptoInfo} interface.
 */
public final class CryptoInfoAdapter implements CryptoInfo {

    /**
     * Every getter reads through to this entry on each call, so later changes to the entry show up
     * here.
     */
    private CryptoEntry cryptoEntry;

    /**
     * Constructor.
     * 
     * @param wrapAround the CryptoEntry to adapt
     */
    public CryptoInfoAdapter(CryptoEntry wrapAround) {

        // The entry is held as given, with no null check; a null entry makes every getter throw
        // NullPointerException.
        this.cryptoEntry = wrapAround;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getData() {

        return cryptoEntry.getData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVersion() {

        return cryptoEntry.getVersion();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKeyToken() {

        return cryptoEntry.getKeyToken();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSequence() {

        return cryptoEntry.getSequence();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMode() {
        return cryptoEntry.getMode();
    }

}
