package com.hzy.tvmao.control;

import standin.IrCodeServer;

/**
 * Stand-in for the IR code library's online country request, which asks the IR code server: its
 * stand-in (standin.IrCodeServer) answers with the countries it keeps.
 */
public class CountryController {
    public void getCountryList(ControlHandler.RequestCallback callback) {
        callback.onControlResponse(IrCodeServer.countryList());
    }
}
