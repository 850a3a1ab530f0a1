package fhp.hlhj.giantfold.dbBean

import org.litepal.crud.DataSupport

/**
 * LitePal model of an order kept on the device (mapped in assets/litepal.xml).
 */
class Oder : DataSupport()
