/*
 * Records one SMS message: payload text, sender, a String status, an Integer type, and submission
 * and delivery times kept as Longs. All fields are nullable wrappers that start null.
 */
package s4e.pvsoft.client.dto;

public class SMSDTO extends DTO {
	/**
	 * Delivered and submited are separate Longs, so delivered can stay null while submited is set.
	 */
	private Long delivered;
	private String payload;
	private String sender;
	private String status;
	private Long submited;
	private Integer type;
	
	
	public Long getDelivered() {
		return delivered;
	}
	public String getPayload() {
		return payload;
	}
	public String getSender() {
		return sender;
	}
	public String getStatus() {
		return status;
	}
	public Long getSubmited() {
		return submited;
	}
	public Integer getType() {
		return type;
	}
	public void setDelivered(Long delivered) {
		this.delivered = delivered;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubmited(Long submited) {
		this.submited = submited;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	
}
