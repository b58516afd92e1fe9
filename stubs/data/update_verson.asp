[{"verCode":"1","verName":"1.0"}]
