/*
 * Holds the settings for one connection request, with a Gson key on each field so the object can
 * be turned to and from JSON. Instances are made through the nested Builder, which writes straight
 * into a single ConnectOptions and hands back that same object from build(). The outer class
 * offers only getters, plus two private setters that the Builder reaches. acceptTimeOut is the
 * only value the Builder checks.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 *  Describe connect options
 */
public final class ConnectOptions {

	/**
	 * Also the starting value of acceptTimeOut; the Builder rejects anything of zero or less.
	 */
	public static final long ACCEPT_TIME_OUT = 30000;
	@SerializedName("transfer_mode")
	private int transferMode;
	@SerializedName("service_id")
	private String serviceId;
	@SerializedName("need_wake_up")
	private boolean needWakeUp;
    @SerializedName("data_amount")
	private int dataAmount = 1;
	@SerializedName("accept_timeout")
	private long acceptTimeOut = ACCEPT_TIME_OUT;// default 30s
	@SerializedName("extra_info")
	private String extraInfo;
    @SerializedName("connect_channel")
    private int connectChannel = 0;
	@SerializedName("sdk_go_creator")
    private int sdkGoCreator = 0;
    @SerializedName("specified_bluetooth_address")
    private String specifiedBluetoothAddress;
    @SerializedName("qr_code_token")
    private String qrCodeToken;

    public int getConnectChannel() {
        return connectChannel;
    }


    /**
     * Private, so the channel is changed only through Builder.setConnectChannel.
     */
    private void setConnectChannel(int connectChannel) {
        this.connectChannel = connectChannel;
    }

    public int getTransferMode() {
		return transferMode;
	}

	public String getServiceId() {
		return serviceId;
	}

	public boolean isNeedWakeUp() {
		return needWakeUp;
	}

	public int getDataAmount() {
		return dataAmount;
	}

	public long getAcceptTimeOut() {
		return acceptTimeOut;
	}

	private void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getSpecifiedBluetoothAddress() {
	    return specifiedBluetoothAddress;
    }

    public int getGoCreator() {
        return sdkGoCreator;
    }

    public String getQrCodeToken() {
        return qrCodeToken;
    }

    public static final class Builder {
		private ConnectOptions connectOptions;

		public Builder() {
			connectOptions = new ConnectOptions();
		}

        /**
         * Copies transferMode, serviceId, needWakeUp, dataAmount, acceptTimeOut, connectChannel,
         * the Bluetooth address and the QR token into a new object. extraInfo and sdkGoCreator are
         * left at null and 0 and have to be set again on this builder.
         */
        public Builder(ConnectOptions secondOptions) {
            connectOptions = new ConnectOptions();
            this.connectOptions.transferMode = secondOptions.transferMode;
            this.connectOptions.serviceId = secondOptions.serviceId;
            this.connectOptions.needWakeUp = secondOptions.needWakeUp;
            this.connectOptions.dataAmount = secondOptions.dataAmount;
            this.connectOptions.acceptTimeOut = secondOptions.acceptTimeOut;
            this.connectOptions.connectChannel = secondOptions.connectChannel;
            this.connectOptions.specifiedBluetoothAddress = secondOptions.specifiedBluetoothAddress;
            this.connectOptions.qrCodeToken = secondOptions.qrCodeToken;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.connectOptions.setExtraInfo(extraInfo);
            return this;
        }

        public Builder setConnectChannel(int connectChannel) {
            this.connectOptions.setConnectChannel(connectChannel);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called after build() change
         * the options already handed out.
         */
        public ConnectOptions build() {
            return this.connectOptions;
        }

		public Builder setTransferMode(int transferMode) {
			this.connectOptions.transferMode = transferMode;
			return this;
		}

		public Builder setServiceId(String serviceId) {
			this.connectOptions.serviceId = serviceId;
			return this;
		}

		public Builder setNeedWakeUp(boolean needWakeUp) {
			this.connectOptions.needWakeUp = needWakeUp;
			return this;
		}

		public Builder setDataAmount(int dataAmount) {
			this.connectOptions.dataAmount = dataAmount;
			return this;
		}

		/**
		 * Rejects zero and negatives: setAcceptTimeout(0) throws IllegalArgumentException and
		 * leaves the previous value, 30000 by default, in place.
		 */
		public Builder setAcceptTimeout(long acceptTimeout) {
			if (acceptTimeout <= 0) {
				throw new IllegalArgumentException("Accept timeout should be positive.");
			}
			this.connectOptions.acceptTimeOut = acceptTimeout;
			return this;
		}

        public Builder setQrCodeToken(String token) {
            this.connectOptions.qrCodeToken = token;
            return this;
        }

        public Builder setSpecifiedBluetoothAddress(String specifiedBluetoothAddress) {
            this.connectOptions.specifiedBluetoothAddress = specifiedBluetoothAddress;
            return this;
        }

        public Builder setGoCreator(int sdkGoCreator) {
	        this.connectOptions.sdkGoCreator = sdkGoCreator;
	        return this;
        }
	}

	@Override
	public String toString() {
		// serviceId is printed under the label sd.
		return "ConnectOptions{" +
				"transferMode=" + transferMode +
				", sd='" + serviceId + '\'' +
				", needWakeUp=" + needWakeUp +
				", dataAmount=" + dataAmount +
				", acceptTimeOut=" + acceptTimeOut +
				", extraInfo='" + extraInfo + '\'' +
				", connectChannel=" + connectChannel +
				", goCreator:" + sdkGoCreator +
				", specifiedAddress:" + specifiedBluetoothAddress +
                ", qrCodeToken=" + qrCodeToken +
				'}';
	}
}
