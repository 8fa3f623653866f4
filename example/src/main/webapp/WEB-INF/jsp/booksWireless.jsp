<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>Books</title></head>
<body>
<p>Books, page <s:property value="books.pageNumber"/>:</p>
<s:iterator value="books"><p><s:property value="title"/>, <s:property value="author"/></p></s:iterator>
</body>
</html>
