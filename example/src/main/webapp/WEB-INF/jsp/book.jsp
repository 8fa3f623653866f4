<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>Book</title></head>
<body>
<h1>Book</h1>
<s:actionerror/>
<s:fielderror/>
<s:form action="bookSave">
	<s:if test="book.id != null"><s:hidden name="book" value="%{book.id}"/></s:if>
	<s:textfield name="book.title" label="Title"/>
	<s:textfield name="book.author" label="Author"/>
	<s:submit value="Save"/>
</s:form>
<p><a href="books">Back to the list</a></p>
</body>
</html>
